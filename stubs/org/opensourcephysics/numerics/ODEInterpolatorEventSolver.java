// Stand-in for the OSP library's ODEInterpolatorEventSolver, without events: it advances its solver
// by a step made of internal steps, and reports a failure by an error code, or an exception when
// exceptions are enabled.
package org.opensourcephysics.numerics;

public class ODEInterpolatorEventSolver {
  private final ODESolverInterpolator solver;
  private double stepSize;
  private int maximumInternalSteps = 10000, errorCode = 0;
  private String errorMessage = null;
  private boolean enableExceptions = true;

  public ODEInterpolatorEventSolver(ODESolverInterpolator solver) { this.solver = solver; }

  public ODESolverInterpolator getSolver() { return solver; }
  public double getIndependentVariableValue() { return solver.getTime(); }
  public int getErrorCode() { return errorCode; }
  public String getErrorMessage() { return errorMessage; }

  public void setStepSize(double stepSize) { this.stepSize = stepSize; }
  public void setInternalStepSize(double stepSize) { solver.setInternalStepSize(stepSize); }
  public void setMaximumInternalSteps(int steps) { maximumInternalSteps = steps; }
  public void setTolerances(double absolute,double relative) { solver.setTolerances(absolute,relative); }
  public void setEnableExceptions(boolean enable) { enableExceptions = enable; }
  /** The stand-in always starts from the internal step size */
  public void setEstimateFirstStep(boolean estimate) { }
  /** The stand-in always interpolates the past by cubic Hermite */
  public void setBestInterpolation(boolean best) { }
  /** The stand-in has no events */
  public void removeAllEvents() { }

  public void initialize(double stepSize) {
    setStepSize(stepSize);
    setInternalStepSize(stepSize);
    userReinitialize();
  }

  public void reinitialize() { run(() -> solver.reinitialize(false)); }

  public void userReinitialize() { run(() -> solver.reinitialize(true)); }

  public double step() {
    double start = solver.getTime(), end = start+stepSize;
    run(() -> {
      for (int count=0; solver.getTime()<end; count++) {
        if (count==maximumInternalSteps) throw new ODESolverException("More than "+count+" internal steps were needed");
        solver.step(end);
      }
    });
    return solver.getTime()-start;
  }

  public double maxStep() {
    double start = solver.getTime();
    run(() -> solver.step(Double.POSITIVE_INFINITY));
    return solver.getTime()-start;
  }

  private void run(Runnable action) {
    errorCode = 0;
    errorMessage = null;
    try { action.run(); }
    catch (ODESolverException exc) {
      errorCode = 1;
      errorMessage = "ODE solver error at t="+solver.getTime()+": "+exc.getMessage();
      if (enableExceptions) throw exc;
    }
  }
}
