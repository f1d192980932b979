// Stand-in server: self-service orders, nucleic-acid tests, health-check packages, examination appointments.
package njserver;

final class SelfService {

    static void install(StandInServer s) {
    }
}
