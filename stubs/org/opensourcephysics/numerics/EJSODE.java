// Stand-in for the OSP library's EJSODE: the calls a model makes on its generated ODEs.
package org.opensourcephysics.numerics;

public interface EJSODE {
  void initializeSolver();

  ODEInterpolatorEventSolver getEventSolver();

  void setSolverClass(Class<?> solverClass);

  String setSolverClass(String solverClassName);
}
