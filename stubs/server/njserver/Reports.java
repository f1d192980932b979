// Stand-in server: reports and records.
package njserver;

final class Reports {

    static void install(StandInServer s) {
    }
}
