// Stand-in server: hospitals and information (lists, menus, guides, floors, queues, news).
package njserver;

final class Hospitals {

    static void install(StandInServer s) {
    }
}
