/*
 * Builds and configures the simulation that runs the Wilson-Cowan model. The constructor links
 * model, simulation and view, sets the frame rate and steps per display, resets, adds a
 * description page and applies a locale. setViewLocale sets titles, icons, number formats and
 * tooltips on named view elements, then calls the superclass version. initEmersion attaches a
 * Moodle connection only when the applet supplies all six required parameters.
 */
package users.dav.thomson.WilsonCowanDelay_pkg;

import java.awt.Frame;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.colos.ejs.library.LauncherApplet;
import org.colos.ejs.library.MoodleConnection;
import org.colos.ejs.library.Simulation;
import org.colos.ejs.library.utils.LocaleItem;
import org.colos.ejs.library.utils.VideoUtil;

/**
 * <p>Title: WilsonCowanDelay</p>
 * <p>Description: Model of excitatory and inhibitory neurons in a network</p>
 */

class WilsonCowanDelaySimulation extends Simulation {

  public WilsonCowanDelaySimulation(WilsonCowanDelay _model,String _viewName,Frame _parent,URL _codeBase,boolean _autoplayFirst) {
    super();
    videoUtil = new VideoUtil();
    // A security manager may refuse access to a system property, so any exception here means the
    // simulation is treated as not running under EJS.
    try {
        setUnderEjs( "true".equals(System.getProperty("osp_ejs")) );
      } catch (Exception exc) {
        setUnderEjs(false);
      }
    setCodebase(_codeBase);
    setModel(_model);
    // The model holds this simulation and the new view directly. The view is built from this
    // simulation and the caller's parent frame, then registered with setView.
    _model._simulation = this;
    _model._view = new WilsonCowanDelayView(this,_viewName,_parent);
    setView(_model._view);
    // This runs only for an applet model, which gives the plottingFrame window to the applet's
    // captureWindow.
    if (_model._isApplet()) _model._getApplet().captureWindow(_model,"plottingFrame");
    setFPS(20);
    setStepsPerDisplay(_model._getPreferredStepsPerDisplay());
    // Autoplay always ends up false. The flag changes only the order: with _autoplayFirst it is
    // cleared before reset, otherwise after.
    if (_autoplayFirst) {
      setAutoplay(false);
      reset();
    } else {
      reset();
      setAutoplay(false);
    }
    addDescriptionPage("Wilson-Cowan Model",647,300,true);
    recreateDescriptionPanel();
    // A "locale" applet parameter, if present, chooses the locale item. Otherwise the simulation's
    // current locale item is applied again.
    if ((_model._getApplet()!= null)&&(_model._getApplet().getParameter("locale")!= null)) setLocaleItem(LocaleItem.getLocaleItem(_model._getApplet().getParameter("locale")),false);
    else setLocaleItem(getLocaleItem(), false); // Simulation is in charge
  }

  /**
   * Each call returns a new list holding only plottingFrame, the same name getMainWindow returns.
   */
  public List<String> getWindowsList() {
    List<String> list = new ArrayList<String>();
    list.add("plottingFrame");
    return list;
  }

  public String getMainWindow() {
    return "plottingFrame";
    
  }

  /**
   * Some elements are only looked up and get no property. Only the calls chained with setProperty
   * change text, icons, formats or tooltips. The superclass call comes after all of them.
   */
  protected void setViewLocale() {
    /* Frame */
    getView().getConfigurableElement("plottingFrame").setProperty("title","Wilson-Cowan Model for Network Dynamics").setProperty("size","660,615");
    /* Panel */
    getView().getConfigurableElement("wilsoncowanPanel").setProperty("title","Percentage of Active Excitatory and Inhibitory Neurons");
    /* Dataset */
    getView().getConfigurableElement("trailV");
    /* Dataset */
    getView().getConfigurableElement("trailU");
    /* Panel */
    getView().getConfigurableElement("buttonsPanel");
    /* Panel */
    getView().getConfigurableElement("controlPanel");
    /* Button */
    getView().getConfigurableElement("playPauseButton").setProperty("imageOn","/org/opensourcephysics/resources/controls/images/play.gif").setProperty("imageOff","/org/opensourcephysics/resources/controls/images/pause.gif");
    /* Button */
    getView().getConfigurableElement("resetButton").setProperty("image","/org/opensourcephysics/resources/controls/images/reset.gif");
    /* Panel */
    getView().getConfigurableElement("paramPanel");
    /* Label */
    getView().getConfigurableElement("aFieldLabel").setProperty("text"," a = ");
    /* TextField */
    getView().getConfigurableElement("aField").setProperty("format","0.#").setProperty("tooltip","The excitatory-excitatory weight.");
    /* Label */
    getView().getConfigurableElement("bLabel").setProperty("text"," b = ");
    /* TextField */
    getView().getConfigurableElement("bField").setProperty("format","0.#").setProperty("tooltip","The inhibitory-excitatory weight.");
    /* Label */
    getView().getConfigurableElement("cLabel").setProperty("text"," c = ");
    /* TextField */
    getView().getConfigurableElement("cField").setProperty("format","0.#").setProperty("tooltip","The excitatory-inhibitory weight.");
    /* Label */
    getView().getConfigurableElement("dLabel").setProperty("text"," d = ");
    /* TextField */
    getView().getConfigurableElement("dField").setProperty("format","0.#").setProperty("tooltip","The inhibitory-inhibitory weight.");
    /* Panel */
    getView().getConfigurableElement("networkPanel").setProperty("title","Percentage of Active Neurons");
    /* Dataset */
    getView().getConfigurableElement("avgETrail");
    /* Dataset */
    getView().getConfigurableElement("avgITrail");
    
    super.setViewLocale();
  }
  
  @Override
  public LauncherApplet initEmersion() {
    LauncherApplet applet = super.initEmersion();
    // initEmersion can return a null applet, and then no connection is made. If any of the six
    // parameters is missing, eMersion is left unchanged.
    if (applet!= null) {
      if ((applet.getParameter("moodle_upload_file")!= null) && (applet.getParameter("ejsapp_id")!= null) && 
          (applet.getParameter("user_id")!= null) && (applet.getParameter("context_id")!= null) &&
          (applet.getParameter("language")!= null) && (applet.getParameter("username")!= null)) {
        eMersion = new MoodleConnection(applet,this);
      }
    }
    return applet;
  }
  
}
