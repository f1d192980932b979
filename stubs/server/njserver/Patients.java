// Stand-in server: patients and the electronic health card.
package njserver;

final class Patients {

    static void install(StandInServer s) {
    }
}
