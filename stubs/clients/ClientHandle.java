// Stand-in for the client of an unidentified ref-counted registry.
package clients;

public class ClientHandle {}
