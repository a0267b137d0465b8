/*
 * Declares an empty public class with no fields or methods.
 */
package uk.co.solnoro.api;

public class Response {
}
