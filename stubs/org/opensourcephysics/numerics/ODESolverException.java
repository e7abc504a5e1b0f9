// Stand-in for the OSP library's ODESolverException.
package org.opensourcephysics.numerics;

public class ODESolverException extends RuntimeException {
  public ODESolverException(String message) { super(message); }
}
