// Stand-in server: triage, blood donation, messages, feedback and survey, addresses, points, internet hospital.
package njserver;

final class Services {

    static void install(StandInServer s) {
    }
}
