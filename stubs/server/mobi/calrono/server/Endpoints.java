// Part of the replacement backend server (stands in for the app's backend; DESIGN.md "The backend").
package mobi.calrono.server;

/**
 * A group of endpoints. Each part of the app keeps its endpoints in a class of this package whose
 * name ends in "Endpoints" (e.g. LoginEndpoints) with a public no-argument constructor; the server
 * finds and registers every such class when it starts.
 */
public interface Endpoints {
    void register(Server server);
}
