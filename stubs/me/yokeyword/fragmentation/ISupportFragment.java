// Stand-in for me.yokeyword.fragmentation (not served by any registry): marker for fragments the SupportActivity switches.
package me.yokeyword.fragmentation;

public interface ISupportFragment {
}
