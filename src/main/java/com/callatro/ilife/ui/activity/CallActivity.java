package com.callatro.ilife.ui.activity;

/**
 * Live screen of a call the robot placed and this app answered (P2pDevice.deviceAnswer). The
 * connection is a device-side one (ConnectInfo.mByClientConnect), which RobotMindLogic already
 * serves by session id, so the screen is RobotmindActivity's; its own type lets CallStatus tell
 * an answered incoming call apart.
 */
public class CallActivity extends RobotmindActivity {
}
