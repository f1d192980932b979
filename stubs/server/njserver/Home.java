// Stand-in server: the home page and the Me tab (banners, menus, hot hospitals, unread messages, profile completion).
package njserver;

final class Home {

    static void install(StandInServer s) {
    }
}
