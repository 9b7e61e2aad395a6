// Stand-in for com.uuzuche.lib_zxing (not served by any registry): the picture-book scan screen; like
// CaptureActivity, it stands in for the camera with a text field whose content is returned as the scan result.
package com.uuzuche.lib_zxing.activity;

public class HBCaptureActivity extends CaptureActivity {
}
