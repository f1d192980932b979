// Stand-in server: appointments (rules, booking, waiting list, orders, refunds, invoices, reviews, followed doctors).
package njserver;

final class Appointments {

    static void install(StandInServer s) {
    }
}
