// Stand-in server: outpatient and inpatient (bills, refunds, orders, prescriptions, prepayment).
package njserver;

final class Clinics {

    static void install(StandInServer s) {
    }
}
