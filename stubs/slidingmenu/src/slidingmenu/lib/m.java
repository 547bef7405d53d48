// Stand-in for the SlidingMenu library (package slidingmenu.lib, shrunk names), which is served by
// no registry here: the listener told each time the menu opens.
package slidingmenu.lib;

/** a(): the menu has just been opened. */
public interface m {
    void a();
}
