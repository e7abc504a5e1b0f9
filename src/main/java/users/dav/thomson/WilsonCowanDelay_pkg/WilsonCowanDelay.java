/*
 * Simulates two coupled activities U and V, governed by delay differential equations with a
 * logistic response, together with a random on-off firing network of 2*num units whose firing
 * fractions are kept in avgE and avgI, all driven by the EJS Model life cycle. _resetModel
 * restores parameters, sizes the unit arrays and builds the inner DDE object, which registers
 * itself by name; _initializeModel then clears the network and initializes every registered
 * solver. Each _stepModel call advances [U, V, t] through the DDE solver and then runs one firing
 * pass, and _updateModel recounts the fired units so the next pass sees fresh averages. Delayed
 * values inside the rate come from the U(tau) and V(tau) lookup methods, which read the interval
 * data the solver hands to getRate. Static members parse launch arguments and map help-page tabs
 * to locale-specific HTML pages.
 */
package users.dav.thomson.WilsonCowanDelay_pkg;

import java.awt.Dimension;
import java.awt.Frame;
import java.net.URL;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Map;
import java.util.Random;
import java.util.Set;

import javax.swing.JComponent;
import javax.swing.JFrame;

import org.colos.ejs.library.LauncherApplet;
import org.colos.ejs.library.Model;
import org.colos.ejs.library.Simulation;
import org.colos.ejs.library.View;
import org.colos.ejs.library.control.EjsControl;
import org.colos.ejs.library.control.swing.ControlWindow;
import org.colos.ejs.library.utils.HtmlPageInfo;
import org.colos.ejs.library.utils.LocaleItem;
import org.colos.ejs.library.utils.TranslatorUtil;
import org.opensourcephysics.display.OSPRuntime;
import org.opensourcephysics.numerics.DDE;
import org.opensourcephysics.numerics.EJSODE;
import org.opensourcephysics.numerics.ODE;
import org.opensourcephysics.numerics.ODEInterpolatorEventSolver;
import org.opensourcephysics.numerics.ODESolverException;
import org.opensourcephysics.numerics.ODESolverInterpolator;
import org.opensourcephysics.numerics.dde_solvers.interpolation.IntervalData;
import org.opensourcephysics.numerics.dde_solvers.rk.CashKarp45;
import org.opensourcephysics.tools.ResourceLoader;

public class WilsonCowanDelay extends Model {

//----------------- BEGIN CODE UNDER CONTROL ---------------------

// Model Information
  @Override
  public String _getClassEjsModel() { return _getEjsModel(); } // method added to deal with the static modifier
  static public String _getEjsModel() { return "/users/dav/thomson/WilsonCowanDelay.ejs"; }

  @Override
  public Set<String> _getClassEjsResources() { return _getEjsResources(); } // method added to deal with the static modifier
  static public Set<String> _getEjsResources() {
    Set<String> _resources = new HashSet<String>();
    _resources.add("/users/dav/thomson/WilsonCowanDelay/WilsonCowanDelay.html");
    _resources.add("/users/dav/thomson/WilsonCowanDelay/WilsonCowanEq.png");
    _resources.add("/users/dav/thomson/WilsonCowanDelay/WilsonCowanDelay.html");
    return _resources;
  }

  @Override
  public String _getClassModelDirectory() { return _getModelDirectory(); } // method added to deal with the static modifier
  static public String _getModelDirectory() { return "users/dav/thomson/";     }

  static public Dimension _getEjsAppletDimension() { return new Dimension(660,638); }

  @Override
  public View _getView() { return _view; }

  @Override
  public Simulation _getSimulation() { return _simulation; }

  /**
   * Prepares process-wide settings before a model is built: look-and-feel, launcher mode, library
   * path, default screen and the help page.
   */
  static public boolean _common_initialization(String[] _theArguments) {
    boolean _decorate_windows = true;
    String _selected_look_and_feel = null;
    if (_theArguments!=null) {
      for (int i=0; i<_theArguments.length; i++) {
        // "-_lookAndFeel" consumes the following argument as the look-and-feel name and advances i
        // past it; the two decoration flags matter only when a look-and-feel is also given, since
        // only then is the setting applied below.
        if (_theArguments[i].equals("-_lookAndFeel")) _selected_look_and_feel = _theArguments[++i];
        else if (_theArguments[i].equals("-_decorateWindows"))  _decorate_windows = true;
        else if (_theArguments[i].equals("-_doNotDecorateWindows"))  _decorate_windows = false;
      }
    }
    if (_selected_look_and_feel != null) OSPRuntime.setLookAndFeel(_decorate_windows,_selected_look_and_feel);

    ResourceLoader.addSearchPath("users/dav/thomson/");
    boolean _included_srcpath = false;
    try {
      // Launcher mode is switched on only when the org.osp.launcher system property is exactly
      // "true"; any exception while reading the property is ignored.
      if ("true".equals(System.getProperty("org.osp.launcher"))) {
				OSPRuntime.setLauncherMode(true);
      }
    }
    catch (Exception exc ) { };
    
    try {
      if (System.getProperty("osp_ejs")!=null) {
				Simulation.setPathToLibrary("C:/Users/someuser/EJS/EJS_4.3.7/bin/config/");
        _included_srcpath = true;
      }
    }
    catch (Exception exc ) { _included_srcpath = false; }
    
    // When the screen property is absent or not an integer, Integer.parseInt throws and the
    // default screen is left unchanged.
    try {
      EjsControl.setDefaultScreen(Integer.parseInt(System.getProperty("screen")));
    }
    catch (Exception exc ) { /* issue with the screen */ }

    if (!_included_srcpath)  {
      Simulation.setPathToLibrary("C:/Users/someuser/EJS/EJS_4.3.7/bin/config/");
    }  

      //Add in one instance of an html pageinfo object
  	_addHtmlPageInfo("Wilson-Cowan Model","_default_","Wilson-Cowan Model","/users/dav/thomson/WilsonCowanDelay/WilsonCowanDelay.html");

    return true;
  }

	static public void main(String[] _theArguments) {
    if (!_common_initialization(_theArguments)) {
      if (OSPRuntime.isLauncherMode()) return;
      else System.exit(-1);
    }
    new WilsonCowanDelay(_theArguments);
  }
  /**
   * Builds the model as an embeddable pane: the view is created inside the given top frame and the
   * component named "plottingFrame" is returned, or null if initialization fails.
   */
  static public JComponent getModelPane(String[] _theArguments,JFrame topFrame) {
    if (!_common_initialization(_theArguments)) return null;
    WilsonCowanDelay _model = new WilsonCowanDelay("plottingFrame",topFrame,null,null,_theArguments,true);
    return (JComponent) _model._getView().getComponent("plottingFrame");
  }
  public WilsonCowanDelay() { this(null,null,null,null,null,false); }
  public WilsonCowanDelay(String[] _theArguments) { this(null,null,null,null,_theArguments,true); }
  public WilsonCowanDelay(String _name,Frame _frame,URL _codebase,LauncherApplet _launcher,String[] _theArguments,boolean _isStandAlone) {
    // Windows stay hidden while the simulation and view are built and the arguments processed, and
    // may show only after the view exists.
    ControlWindow.setKeepHidden(true);
    __theArguments = _theArguments;
    __theApplet = _launcher;
    java.text.NumberFormat fmt = java.text.NumberFormat.getInstance();
    if (fmt instanceof java.text.DecimalFormat) {
      java.text.DecimalFormatSymbols symbols = ((java.text.DecimalFormat)fmt).getDecimalFormatSymbols();
      symbols.setDecimalSeparator('.');
    }
    // The simulation creates the view, so _view is valid only after this call; processArguments
    // then runs against the finished view.
    _simulation = new WilsonCowanDelaySimulation(this,_name,_frame,_codebase,_isStandAlone);
    _view = (WilsonCowanDelayView) _simulation.getView();
    _simulation.processArguments(_theArguments);
    ControlWindow.setKeepHidden(false);
  }

// Other fields

  public void _setPageEnabled(String pageName, boolean enabled) {
  	// Each known page name switches one action-group flag; the checks are independent ifs, so a
  	// name that matches none prints a warning instead of throwing.
  	boolean found = false;
  	if ("Init Page".equals(pageName)) { found = true;
      _isEnabled_initialization1 = enabled;
    }
  	if ("Wilson-Cowan Equations".equals(pageName)) { found = true;
      _isEnabled_evolution1 = enabled;
      // Switching the equations on or off marks the DDE for reinitialization, so it restarts from
      // the current U, V and t rather than from stale solver state.
      _automaticResetSolvers();
    }
  	if ("Random Network".equals(pageName)) { found = true;
      _isEnabled_evolution2 = enabled;
    }
  	if ("Averages".equals(pageName)) { found = true;
      _isEnabled_constraints1 = enabled;
    }
  	if (!found) System.out.println("_setPageEnabled() warning. Page not found: "+pageName);
	}

  public WilsonCowanDelaySimulation _simulation = null;
  public WilsonCowanDelayView _view = null;
  public WilsonCowanDelay _model = this;
  /** The HTML page info */
  private static Map<String,Set<HtmlPageInfo>> __htmlPagesMap = new HashMap<String,Set<HtmlPageInfo>>();

  static {
    __translatorUtil = new TranslatorUtil();
  }

  /** Add in an HtmlPageInfo object from the given parameters*/
  public static void _addHtmlPageInfo(String tabName,String localeName,String pageTitle,String classpathToHtml) {
    // Each tab name holds a set of pages, one per locale added; the set is created on first use.
    Set<HtmlPageInfo> tabInfo = __htmlPagesMap.get(tabName);
    if (tabInfo==null){
      tabInfo = new HashSet<HtmlPageInfo>();
      __htmlPagesMap.put(tabName,tabInfo);
    }
    // An unrecognised locale name yields no LocaleItem, and then nothing is added, though the
    // tab's set stays in the map.
    LocaleItem locale = LocaleItem.getLocaleItem(localeName);
    if (locale!=null) {
      HtmlPageInfo pageInfo = new HtmlPageInfo(locale,pageTitle,classpathToHtml);
      tabInfo.add(pageInfo);
    }
  }
  
  /**
   * Returns an exact locale match at once; failing that, the entry whose locale is the default
   * item; otherwise null, as also for an unknown tab. If several entries are default items, the
   * last one iterated wins.
   */
  public static HtmlPageInfo _getHtmlPageClassInfo(String tabName,LocaleItem locale) {
    Set<HtmlPageInfo> tabInfo = __htmlPagesMap.get(tabName);
    if (tabInfo==null) return null;
    HtmlPageInfo defaultItem = null;
    for (HtmlPageInfo pageInfo : tabInfo){
      if (pageInfo.getLocaleItem().isDefaultItem()) defaultItem = pageInfo;
      if (pageInfo.getLocaleItem().equals(locale)) {
        return pageInfo;
      }
    }
    return defaultItem;
  }

  /** The HTML page info */
  @Override
  public HtmlPageInfo _getHtmlPageInfo(String tabName,LocaleItem locale) {
  	return _getHtmlPageClassInfo(tabName,locale);
  }

// EJS Modifiable fields
  public double alpha                        =     1.0 ; 
  /**
   * beta is the gain of the logistic f: with beta 40 an input of 0.1 gives f = 1/(1+e^-4), about
   * 0.982, while an input of 0 gives 0.5.
   */
  public double beta                         =    40.0 ; 
  /**
   * a, b, c and d weight the delayed U and V terms in the rates and also scale avgE and avgI in
   * the firing stimulus of the network units.
   */
  public double a                            =    -1.0 ; 
  public double b                            =    -1.0 ; 
  public double c                            =     1.0 ; 
  public double d                            =    -1.0 ; 
  /**
   * thetaU and thetaV are the constant inputs added inside f for U and V, and the base stimulus
   * for the first and second half of the network.
   */
  public double thetaU                       =     0.1 ; 
  public double thetaV                       =     0.1 ; 
  /**
   * num is the size of each half of the network; arrays are sized 2*num by _resetModel, so a later
   * change of num needs a reset before the arrays match it.
   */
  public int num                             =      50 ; 
  public double intrinsic                    =     0.6 ; 
  /**
   * A unit fires when its random stimulus exceeds firingThresh; with avgE and avgI at 0 and thetaU
   * 0.1, the stimulus is 0.1 times a uniform draw, so a first-half unit fires with probability
   * 0.2.
   */
  public double firingThresh                 =    0.08 ; 
  /**
   * recov is the time after a unit's last firing during which it is not tested again and keeps its
   * flag.
   */
  public double recov                        =     0.1 ; 
  /**
   * U, V and t are the state the DDE solver advances; they are copied into the solver state before
   * each step and back out after it.
   */
  public double U                            =     0.7 ; 
  public double V                            =     0.5 ; 
  /**
   * tau1 and tau2 are the two delays used in the rates; their sum sets the solver's memory length,
   * e.g. 1.0 + 1.4 = 2.4 time units of history.
   */
  public double tau1                         =     1.0 ; 
  public double tau2                         =     1.4 ; 
  /**
   * tol serves as both the absolute and the relative tolerance of the adaptive solver.
   */
  public double tol                          =1.e-07 ; 
  public double t                            =     0.0 ; 
  /**
   * dt is the advance per _stepModel call and also the internal step size; a dt of zero turns each
   * DDE step into a no-op.
   */
  public double dt                           =    0.05 ; 

  /**
   * Per-unit values of length 2*num, zeroed by _resetModel and read, squared, inside getRate.
   */
  public double[] potentialArr; 
  /**
   * Fraction of first-half units whose flag is set, recomputed by _constraints1; _initialization1
   * seeds it with a random value in [0, 1).
   */
  public double avgE; 
  public double avgI; 
  /**
   * lastFire[i] holds the time unit i last fired; recoveryArr[i] is true when its latest test made
   * it fire.
   */
  public double[] lastFire; 
  public boolean[] recoveryArr; 

/* Dynamic variables are:
  __shouldBreak, _isEnabled_initialization1, _isEnabled_evolution1, _isEnabled_evolution2,
  _isEnabled_constraints1, _ODEi_evolution1
*/

  protected Hashtable<String, EJSODE> _privateOdesList = new Hashtable<>();

  /**
   * Returns the DDE registered under that name, or null when absent.
   */
  public EJSODE _getODE(String name) {
    try { return _privateOdesList.get(name); }
    catch (Exception exc) { return null; }
  }

  /**
   * An unknown name makes get return null and the chained call throw, which is caught and turned
   * into null.
   */
  public ODEInterpolatorEventSolver _getEventSolver(String name) {
    try { return _privateOdesList.get(name).getEventSolver(); }
    catch (Exception exc) { return null; }
  }

  public void _setSolverClass(String name,Class<?> solverClass) {
    try { _privateOdesList.get(name).setSolverClass(solverClass); }
    catch (Exception exc) { System.err.println("There is no ODE with this name "+name); }
  }

  /**
   * Returns the resolved class name, or null for a null name, an unknown ODE name or an unmatched
   * solver name.
   */
  public String _setSolverClass(String name,String solverClassName) {
  	if (solverClassName==null) {
      System.err.println("Null solver class name!");
      return null;
  	}
    try { return _privateOdesList.get(name).setSolverClass(solverClassName); }
    catch (Exception exc) { System.err.println("There is no ODE with this name "+name); return null; }
  }

// ----------------------------------------------------
//                    -----
//                  initialization
// ----------------------------------------------------

  @Override
  public void _resetModel() {
    // Restores every parameter and enable flag to its declared default, so any value edited in the
    // view is lost on reset.
    _isEnabled_initialization1 = true;
    _isEnabled_evolution1      = true;
    _isEnabled_evolution2      = true;
    _isEnabled_constraints1    = true;
    alpha                      =     1.0 ;
    beta                       =    40.0 ;
    a                          =    -1.0 ;
    b                          =    -1.0 ;
    c                          =     1.0 ;
    d                          =    -1.0 ;
    thetaU                     =     0.1 ;
    thetaV                     =     0.1 ;
    num                        =      50 ;
    intrinsic                  =     0.6 ;
    firingThresh               =    0.08 ;
    recov                      =     0.1 ;
    U                          =     0.7 ;
    V                          =     0.5 ;
    tau1                       =     1.0 ;
    tau2                       =     1.4 ;
    tol                        =1.e-07 ;
    t                          =     0.0 ;
    dt                         =    0.05 ;

  // Sized to the current num, just reset to 50, giving 100 entries.
  potentialArr = new double[2*num];
  for(int i=0;i<2*num;i++){
    potentialArr[i] = 0.0;
  }
  lastFire = new double[2*num];
  recoveryArr = new boolean[2*num];
  // A new DDE object replaces the previous one both here and in _privateOdesList, because its
  // constructor registers under the same name.
  _ODEi_evolution1 = new _ODE_evolution1();
  }

  /** Calls each ODE's initializeSolver() method*/
  public void _initializeSolvers() {
    // Initializes each registered solver; after _resetModel this is the single DDE.
    for(EJSODE item: _privateOdesList.values()) {
      item.initializeSolver();
    }
  }

	@Override
  public void _initializeModel() {
    // __shouldBreak is cleared first so an initialization action can stop the sequence; if it is
    // set, the solvers are not initialized.
    __shouldBreak = false;
    if (_isEnabled_initialization1)   _initialization1();
    if (__shouldBreak) return;
    _initializeSolvers();
  }

  @Override
  public void _automaticResetSolvers() {
    _ODEi_evolution1.automaticResetSolver();
  }

  @Override
  public void _resetSolvers() {
    _ODEi_evolution1.resetSolver();
  }

// ----------------------------------------------------
//                    -----
//                  evolution
// ----------------------------------------------------

  /** Calls the step() method of each ODE*/
  @Override
  public void _stepModel() {
    __shouldBreak = false;
    // The DDE step runs first so the firing pass below compares unit times against the newly
    // advanced t.
    if (_isEnabled_evolution1) {
      _ODEi_evolution1.step();
    }
    if (_isEnabled_evolution2)   _evolution2();
    if (__shouldBreak) return;
  }

// ----------------------------------------------------
//                    -----
//                  constraints
// ----------------------------------------------------

  @Override
  public void _updateModel() {
    __shouldBreak = false;
    // Recomputes avgE and avgI after each step, so the next firing pass uses the counts from this
    // one.
    if (_isEnabled_constraints1)   _constraints1();
    if (__shouldBreak) return;
  }

  @Override
  public int _getPreferredStepsPerDisplay() { return 1; }

	@Override
  public void _freeMemory() {
    // Marks the simulation ended and drops the arrays and the DDE so they can be collected; the
    // model cannot step again until a reset rebuilds them.
    getSimulation().setEnded();
    potentialArr = null;
    lastFire = null;
    recoveryArr = null;
    _ODEi_evolution1 = null;
    System.gc();
  }


// *******************  init  action group  ***************
  private boolean _isEnabled_initialization1 = true;

  /**
   * Executes the initialization action group.
   * The initialization action group set starting values for the defined variables.
   */
  public void _initialization1() {
    // A new unseeded Random on each call, so every initialization draws different starting
    // averages.
    Random RandomGen=new Random();
    for(int i=0; i<(2*num); i++){
      recoveryArr[i] = false;
      lastFire[i] = 0.0;
    }
    // Starting averages are uniform in [0, 1) and shape the firing passes until _constraints1
    // recomputes them.
    avgE =RandomGen.nextDouble();
    avgI =RandomGen.nextDouble();
    
  }


  private _ODE_evolution1 _ODEi_evolution1;
// methods for use as "Remember" functions inside the DDE

  public double U(double tau_){
    // Returns U, state component 0, at time tau_. During getRate, tau_ must equal the current time
    // minus one declared delay within 1e-14; e.g. at time 5.0 with tau1 1.0, U(4.0) matches delay
    // 0 and is interpolated from its interval data. Outside getRate the data array is null and the
    // value comes from the solver's state memory.
    int i = 0;
      // Verify the delay
      if(_ODEi_evolution1._delayIntervalData !=null){
        for(int j = 0; j < _ODEi_evolution1._delayIntervalData.length;j++){
          if(Math.abs(_ODEi_evolution1._delayCurrentTime-_ODEi_evolution1._delaysArray[j]-tau_)<1e-14){ 
            return _ODEi_evolution1._delayIntervalData[j].interpolate(tau_,i);
          }
        }
        // A time that matches no declared delay raises ODESolverException, so the rates may use
        // only t-tau1 and t-tau2.
        throw new ODESolverException(_model+": You are trying to use delays which is NOT previously defined for this DDE.");
      }else{
        return _ODEi_evolution1.__solver.getStateMemory().interpolate(tau_,false,i);
      }
  }

  

  /**
   * Same lookup as U(tau_), but for component 1, the V value.
   */
  public double V(double tau_){
    int i = 1;
      // Verify the delay
      if(_ODEi_evolution1._delayIntervalData !=null){
        for(int j = 0; j < _ODEi_evolution1._delayIntervalData.length;j++){
          if(Math.abs(_ODEi_evolution1._delayCurrentTime-_ODEi_evolution1._delaysArray[j]-tau_)<1e-14){ 
            return _ODEi_evolution1._delayIntervalData[j].interpolate(tau_,i);
          }
        }
        throw new ODESolverException(_model+": You are trying to use delays which is NOT previously defined for this DDE.");
      }else{
        return _ODEi_evolution1.__solver.getStateMemory().interpolate(tau_,false,i);
      }
  } 

  
  // ****************** evolution   group 1 evolution ****************

  /**
   * This ODE class has been implemented using the DDE interface given in OSP. 
   * It is used to solve a system of Differential-Delays equations. This can be used with any even-history class implementing the interface DDESolver
   * WARNING: Do not modify its contents unless you know what you are doing.
   */
  private class _ODE_evolution1 implements EJSODE, DDE {
    /**
     * The solver is created by reflection from __solverClass; __eventSolver wraps it and is the
     * object steps are taken through.
     */
    private ODESolverInterpolator __solver = null;
    private ODEInterpolatorEventSolver __eventSolver = null;
    private Class<?> __solverClass = null;
    /**
     * State vector of length 3 in the order U, V, t; t is last because getRate and
     * getInitialCondition treat the final element as time.
     */
    private double[] __state = null;
    private boolean __ignoreErrors = false;
    /**
     * __mustInitialize forces initializeSolver on the next step after a solver is instantiated;
     * __mustReinitialize and __mustUserReinitialize request a restart from the current state, with
     * the user request taking precedence.
     */
    private boolean __mustInitialize = true;
    private boolean __isEnabled = true;
    private boolean __mustUserReinitialize = false;
    private boolean __mustReinitialize = true;
    /**
     * _delayCurrentTime and _delayIntervalData are set only during a getRate call, so U(tau_) and
     * V(tau_) can pick the matching delay.
     */
    private double _delayCurrentTime;
    private IntervalData [] _delayIntervalData = null;
    /**
     * Delays as last seen, captured from tau1 and tau2 at construction; each step compares them
     * with the fields and restarts the solver when they differ.
     */
    private double [] _delaysArray = {tau1,tau2};
    

    /**
     * Cash-Karp 4(5) is the default solver; construction registers this object under "Wilson-Cowan
     * Equations", replacing any earlier entry.
     */
    _ODE_evolution1() {      
      __solverClass = CashKarp45.class;
      __instantiateSolver();
      _privateOdesList.put("Wilson-Cowan Equations",this);
    }

    



    /**
     * Returns the ODE solver associated with this ODE
     * @return ODESolver
     */
    public ODEInterpolatorEventSolver getEventSolver() { return __eventSolver; }

    /**
     * Assigns the ODE an approximation method defined by its class (always triggers a reset)
     * @param solverClass (an ODE solver class)
     */
    public void setSolverClass(Class<?> solverClass) {
      __solverClass = solverClass;
      __instantiateSolver();
    }

    /**
     * This method sets the solver given its name (always triggers a reset)
     * Valid names are: Euler,Euler-Richardson,RungeKutta,Cash-Karp,Boga-Shampine,Fehlberg,Verlet,Dormand-Prince,Fehlberg,Radau5
     * @param solverClassName (a solver class name)
     * @return String (name of the current solver class)
     */
    public String setSolverClass(String solverClassName) {
      // Maps a solver name to a class by case-insensitive substring tests in this order, the first
      // match winning; e.g. "Dormand-Prince8" lowercases to "dormand-prince8", hits "dorm" and
      // contains "8", giving rk.Dopri853.
      String base = "org.opensourcephysics.numerics.dde_solvers.";
      String solvername = solverClassName.trim().toLowerCase();
      String classname = "";
      // Any name containing "euler" selects Euler, or Euler-Richardson when it also contains
      // "rich".
      if (solvername.indexOf("euler")>=0) { // Euler or Euler_richardson
        if (solvername.indexOf("rich")>=0)
        	classname = base+"rk.EulerRichardson";
        else classname = base+"rk.Euler";
      }
      else if (solvername.indexOf("verlet")>=0) {
      	classname = base+"symplectic.VelocityVerlet";
      }
      else if (solvername.indexOf("runge")>=0) {
      	classname = base+"rk.RK4";
      }
      else if (solvername.indexOf("rk4")>=0) {
      	classname = base+"rk.RK4";
      }
      else if (solvername.indexOf("boga")>=0) {  // Boga_Shampine
      	classname = base+"rk.BogackiShampine23";
      }
      else if (solvername.indexOf("cash")>=0) { // Cash-Karp
      	classname = base+"rk.CashKarp45";
      }
      else if (solvername.indexOf("fehl")>=0) { // Fehlberg7 (7th order) or Fehlberg8 (8th order)
      	// A Fehlberg name containing "7" picks Fehlberg78; any other Fehlberg name picks
      	// Fehlberg8.
      	if (solvername.indexOf("7")>=0)
        	classname = base+"rk.Fehlberg78";
      	else classname = base+"rk.Fehlberg8";
      }
      else if ((solvername.indexOf("dorm")>=0) || // Dormand_Prince5 (5th order)
          (solvername.indexOf("dopri")>=0)) { // Dormand_Prince8 (8th order)
      	if (solvername.indexOf("8")>=0)
        	classname = base+"rk.Dopri853";
      	else classname = base+"rk.Dopri5";
      }
      else if (solvername.indexOf("radau")>=0) {
      	classname = base+"rk.Radau5";
      }
      else if (solvername.indexOf("qss")>=0) {
      	classname = base+"qss.Qss3";
      }
      else {
        System.err.println("There is no solver with this name "+solvername);
       return null;
      }
      // If the class cannot be loaded, the stack trace is printed, the current solver is kept and
      // the class name is still returned.
      try {
        setSolverClass(Class.forName(classname));
      } catch (Exception exc) { exc.printStackTrace(); }
      return classname;
    }

    /**
     * This method instantiates a solver for this object
     */
    private void __instantiateSolver() {
      // A fresh zeroed state is filled from the U, V and t fields; any non-zero field flags a
      // reinitialization.
      __state = new double[3];
      __pushState();
      try { // to use OSPODESolver
        Class<?>[] cls = {ODE.class};
        Object[] objs = {this};
        // The solver class must declare a constructor taking a single ODE; this object is passed
        // as that ODE.
        __solver = (ODESolverInterpolator) __solverClass.getDeclaredConstructor(cls).newInstance(objs);
      } catch (Exception exc) { exc.printStackTrace(); }
      __eventSolver = new ODEInterpolatorEventSolver(__solver);
      // The new solver is configured lazily: the next step calls initializeSolver first.
      __mustInitialize = true;
    }

    /**
     * Sets the enabled status
     * @param enable (indicates if this ODE is etc)
     */
    public void setEnabled(boolean enable) { __isEnabled = enable; }

    public double getIndependentVariableValue() { return __eventSolver.getIndependentVariableValue(); } 
    public double getInternalStepSize() { return __eventSolver.getSolver().getInternalStepSize(); } 
    /**
     * Indicates to numerical solver that the acceleration is independent of velocity
     */
    public boolean isAccelerationIndependentOfVelocity() { return false; }
    /**
     * Initializes/Resets the Solver
     */
    public void initializeSolver() {
      // Applies dt, memory length tau1+tau2, at most 10000 internal steps and tol, with exceptions
      // off; failures then surface through getErrorCode, which __privateStep checks.
      __pushState();
      __eventSolver.removeAllEvents();
      __eventSolver.initialize(dt); // __solver.initialize(double stepSize) indirectly called
      __eventSolver.setBestInterpolation(false);
      __solver.setMemoryLength(tau1+tau2);
      __eventSolver.setMaximumInternalSteps(10000);
      __eventSolver.setEstimateFirstStep(false);
      __eventSolver.setEnableExceptions(false);
      __eventSolver.setTolerances(tol,tol);
      // Initialization ends by requesting a reinitialize, so the next step restarts the solver
      // from the pushed state.
      __mustReinitialize = true;
      __mustInitialize = false;
    }

    private void __pushState() {
      int i = 0;
      // Each field is compared with the stored value before being copied, so any change to U, V or
      // t between steps, e.g. from the view, triggers a solver restart.
      if(__state[i] !=U) { __mustReinitialize = true; }
      __state[i++] = U;
      if(__state[i] !=V) { __mustReinitialize = true; }
      __state[i++] = V;
      if(__state[i] !=t) { __mustReinitialize = true; }
      __state[i++] = t;
    }

    /**
     * Resets the ODE Solver with the current initial conditions
     */
    public void resetSolver() { __mustUserReinitialize = true; }

    /**
     * Requests a restart from the current state on the next step, as done when the equations page
     * is toggled.
     */
    public void automaticResetSolver() { __mustReinitialize = true; }

    /**
     * This method is called when an error is detected.
     */
    private void __errorAction() {
      // Once the user has chosen to continue, later errors are ignored with no dialog and no
      // restart.
      if (__ignoreErrors) return;
      System.err.println(__eventSolver.getErrorMessage());
      int res=javax.swing.JOptionPane.showConfirmDialog(_view.getComponent(_simulation.getMainWindow()),
                            Simulation.getEjsString("ODEError.Continue"),
                            Simulation.getEjsString("Error"),
                            javax.swing.JOptionPane.YES_NO_CANCEL_OPTION);
      // Yes keeps running and ignores further errors, Cancel pauses the simulation, No only
      // restarts; in each case the solver is marked for restart afterwards.
      if (res==javax.swing.JOptionPane.YES_OPTION) {
          __ignoreErrors = true;
      }
      else if (res==javax.swing.JOptionPane.CANCEL_OPTION) {
          _pause();
      }
      __mustReinitialize = true;
    }

    /**
     * Take a step delta_t from the current independent variable value
     * @return double (the final value of the independent variable)
     */
    public double step() { return __privateStep(false); }

    /**
     * Take a single fixed step <code>delta_t</code> from the current independent variable value, without event control
     * @return double (the final value of the independent variable)
     */
    public double solverStep() { return __privateStep(true); }

    /**
     * Order: return 0 when disabled or dt is 0; initialize on first use; re-apply dt, memory, step
     * limit and tolerances; push fields into the state; detect changed delays; restart if
     * requested; step; copy the state back to the fields; report errors.
     */
    private double __privateStep(boolean rawStep) {
      if (!__isEnabled) return 0;
      if (dt==0) { // null time step
          return 0;
      }
      if (__mustInitialize) initializeSolver();

      // Reset the maximum time step if necessary
      __eventSolver.setStepSize(dt);
      // These settings are re-applied every step because dt, tau1, tau2 and tol can change while
      // the simulation runs.
      __eventSolver.setInternalStepSize(dt);
      __solver.setMemoryLength(tau1+tau2);
      __eventSolver.setMaximumInternalSteps(10000);
      __eventSolver.setTolerances(tol,tol);

      __pushState();
      // A changed delay is stored into _delaysArray and forces a restart, so U(tau_) and V(tau_)
      // match against the new delays.
      double[] _currentDelays =   {tau1,tau2};
      for(int k= 0;k< _currentDelays.length;k++){
        if(_currentDelays[k] !=_delaysArray[k]) { __mustReinitialize = true; _delaysArray[k] = _currentDelays[k]; }
      }

      // A user reset takes precedence and also clears any automatic request, so at most one
      // restart happens per step.
      if (__mustUserReinitialize) {
          __eventSolver.userReinitialize();
          __mustUserReinitialize = false;
          __mustReinitialize = false;
          if (__eventSolver.getErrorCode()!=0) __errorAction();
      }
      else if (__mustReinitialize) {
          __eventSolver.reinitialize();
          __mustReinitialize = false;
          if (__eventSolver.getErrorCode()!=0) __errorAction();
      }

      // rawStep takes a single maxStep without event handling; otherwise step advances by dt under
      // event control, and the elapsed amount is returned.
      double actual_delta_t = rawStep ? __eventSolver.maxStep() : __eventSolver.step();
      int i = 0;
      // The fields are refreshed from __state after the step, so U, V and t show the solver's new
      // values to the view and to _evolution2.
      U = __state[i++];
      V = __state[i++];
      t = __state[i++];
      if (__eventSolver.getErrorCode()!=0) __errorAction();
      return actual_delta_t;
    }

    /**
    * Returns the current state variables
    */
    public double[] getState() { return __state; } 

    /** 
    * Returns the delays
    */
    public double[] getDelays(double[] delaysArr){
      // The argument is ignored; the live delay array itself is returned.
      return _delaysArray;
    }

    /**
    * Returns the maximum delay
    */
    public double getMaximumDelay(){
      // Largest absolute delay, e.g. max(|1.0|, |1.4|) = 1.4.
      double maxDelay = 0.0;
      for(int k = 0; k < _delaysArray.length; k++){
        maxDelay = Math.max(maxDelay,Math.abs(_delaysArray[k]));
      }
      return maxDelay;
    }
    /**
    * Returns the initial condiion times
    */
    public double[] getInitialConditionDiscontinuities(){
      // No discontinuity times are reported for the initial condition.
      return new double[0];
    }   
    /**
    * Here the user can define a function to set the default initial state
    * Returns the userDefined State
    */
    public double[] userDefinedInitialCondition(double initialTime){
      // Constant values U = 0.5 and V = 0.7 for every requested time; getInitialCondition fills
      // the time slot.
      double[] userState = new double[2];
      userState[0]= 0.5;
      userState[1]= 0.7;
      return userState;
    }  
    
    /** 
    * Gets the inital condition
    * @param initialTime The initial time.
    * @return initialState
    */
    public double[] getInitialCondition(double initialTime,double[] initialState){
      double[] userDefined= userDefinedInitialCondition(initialTime);
      if(userDefined ==null){ 
        return null;
      } else {
        System.arraycopy(userDefined,0,initialState,0,userDefined.length);
      }
      // The last slot holds time; with initialState of length 3 and two user values, index 2
      // receives initialTime.
      initialState[initialState.length-1] = initialTime;
      return initialState;
    } 

    /**
     * The rate is only evaluated through the delay-aware variant
     */
    public void getRate(double[] state, double[] rate) { }
    
    /**
     * Evaluate the rate function for DDEs
     * @param state (the initial state)
     * @param delay (the intervalData of each delays)
     * @param rate (the final rate)
     */
    public void getRate(double[] state,IntervalData[] delay, double[] rate) {
      // Time is the last state entry; it and the delay data are kept in fields while this call
      // runs so U(tau_) and V(tau_) can find the matching delay.
      _delayCurrentTime = state[state.length-1];
      _delayIntervalData = delay;
      
      rate[rate.length-1] = 0.0; // t rate

      int i = 0;
double U =state[i++];
double V =state[i++];
double t =state[i++];
double[]potentialArr = new double[2*num];
    for(int j = 0;j< (2*num);j++){
      if(j<num){
        potentialArr[j] = thetaU + a*avgE - b*avgI + WilsonCowanDelay.this.potentialArr[j]*WilsonCowanDelay.this.potentialArr[j];
      } else{
        potentialArr[j] = thetaV + c*avgE - d*avgI + WilsonCowanDelay.this.potentialArr[j]*WilsonCowanDelay.this.potentialArr[j];
      }
    }
      int r = 0;
      // Local U, V and t shadow the fields, while U(...) and V(...) still call the delay methods,
      // since Java keeps methods and fields in separate namespaces; rate[0] = -U + f(thetaU +
      // a*U(t-tau1) + b*V(t-tau2)).
      rate[r++] = -U+f(thetaU + 
        a*U(t-tau1) + 
        b*V(t-tau2));
      // V relaxes at rate alpha, with the delays swapped: U is taken at t-tau2 and V at t-tau1.
      rate[r++] = alpha*(-V+f(thetaV + 
        c*U(t-tau2) + 
        d*V(t-tau1)));
      // The time component advances at rate 1, overwriting the 0 set earlier.
      rate[r++] = 1; // t rate

      // Clearing the data makes U(tau_) and V(tau_) calls outside getRate fall back to solver
      // memory.
      _delayIntervalData = null;
    } 


  }

// *******************  evolution  action group  ***************
  private boolean _isEnabled_evolution1 = true;
  private boolean _isEnabled_evolution2 = true;

  /**
   * Executes the evolution action group.
   */
  public void _evolution2() {
    // A unit is retested only once recov time has passed since its last firing; since lastFire
    // starts at 0, no unit is tested until t reaches recov.
    Random RandomGen=new Random();  
    for(int i=0;i<(2*num);i++){
      if((t-lastFire[i])>=recov){
        double stim = 0;
        if(i<num){
          // The stimulus is the unit's half-specific drive times a uniform draw in [0, 1); with
          // thetaU 0.1, a = b = -1, avgE 0.2 and avgI 0.1 the drive is 0.1-0.2-0.1 = -0.2, so the
          // unit cannot pass the default threshold of 0.08.
          stim = (thetaU+a*avgE+b*avgI)*RandomGen.nextDouble();
        }else{
          stim = (thetaV+c*avgE+d*avgI)*RandomGen.nextDouble();
        }
        if(stim>firingThresh){
          lastFire[i] = t;
          recoveryArr[i] = true;
        }else{
          // A tested unit that does not fire has its flag cleared; units still in recovery keep
          // their previous flag.
          recoveryArr[i] = false;
        }
      }
    }
  }


// *******************  action  action group  ***************
  private boolean _isEnabled_constraints1 = true;

  /**
   * Executes the action action group.
   */
  public void _constraints1() {
    // Counts set flags in each half, index i in the first half and num+i in the second.
    double _Ei = 0;
    double _Ii = 0;
    for(int i=0;i<num;i++){
      if(recoveryArr[i]){
        _Ei = _Ei + 1;
      }
      if(recoveryArr[(num+i)]){
        _Ii = _Ii + 1;
      }
    }
    // Fractions of each half, e.g. 10 of 50 set gives 0.2; a num of 0 gives NaN.
    avgE = _Ei/num;
    avgI = _Ii/num;
  }


// ----------------------------------------------------
//                    -----
//                     Rate
// ----------------------------------------------------
  public double f(double x) {
    // Logistic sigmoid with gain beta: output lies in (0, 1) and is 0.5 at x = 0.
    return 1/(1+Math.exp(-beta*x));
  } /** 

 * This method is called by EJS.
  */
  public void _method_for_playPauseButton_actionOn() {
    // The play/pause and reset button handlers each forward to the framework's play, pause or
    // reset.
    _play();
  }

/** 

 * This method is called by EJS.
  */
  public void _method_for_playPauseButton_actionOff() {
    _pause();
  }

/** 

 * This method is called by EJS.
  */
  public void _method_for_resetButton_action() {
    _reset();
  }
//------------------ END CODE UNDER CONTROL -----------------

}
