// Stand-in for the sign-in gateway (stubs/): filled by the gateway issue.
package server;

public class Gateway {

    Gateway(PortalServer server) {
    }
}
