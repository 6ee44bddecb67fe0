package app.transport;

/** The request a Connection carries; Connection names it only as a type. */
public class Request {
}
