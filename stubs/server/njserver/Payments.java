// Stand-in server: payments and bank cards.
package njserver;

final class Payments {

    static void install(StandInServer s) {
    }
}
