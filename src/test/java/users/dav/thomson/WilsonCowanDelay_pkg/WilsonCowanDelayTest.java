/*
 * JUnit 5 tests drive the model only through its view's named components: they click buttons and
 * post field actions on the Swing event thread, let the model play by polling model.t, and compare
 * U and V with closed-form values. A test that builds a model keeps it in `model`, so closeWindows
 * pauses it before disposing every frame. Other tests check the main window's layout, the applet
 * and model-pane embeddings, the description pages and the choice of solver.
 */
package users.dav.thomson.WilsonCowanDelay_pkg;

import static org.junit.jupiter.api.Assertions.*;

import java.applet.AppletContext;
import java.applet.AppletStub;
import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.colos.ejs.library.utils.HtmlPageInfo;
import org.colos.ejs.library.utils.LocaleItem;
import org.jfree.chart.ChartPanel;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.opensourcephysics.numerics.dde_solvers.rk.RK4;
import org.opensourcephysics.tools.ResourceLoader;

class WilsonCowanDelayTest {
  private WilsonCowanDelay model;

  @AfterEach
  void closeWindows() throws Exception {
    // Pauses first, so the play loop stops stepping a model whose windows are about to go.
    if (model!=null) model._pause();
    // Disposes every frame, including those opened by main or by the applet, whose models are not
    // stored in `model`.
    SwingUtilities.invokeAndWait(() -> { for (Frame frame : Frame.getFrames()) frame.dispose(); });
  }

  /**
   * invokeAndWait blocks until the action has run on the event thread, so the assertions that
   * follow see its effects.
   */
  static void onEdt(Runnable action) throws Exception { SwingUtilities.invokeAndWait(action); }

  /**
   * Walks the tree depth first, parents before their children, so list order follows component
   * order; the tests rely on this for chart titles and field texts.
   */
  static <T extends Component> List<T> find(Container container,Class<T> kind,List<T> found) {
    for (Component child : container.getComponents()) {
      if (kind.isInstance(child)) found.add(kind.cast(child));
      if (child instanceof Container) find((Container) child,kind,found);
    }
    return found;
  }

  /** Presses play, waits until t reaches time, and presses pause */
  void playUntil(double time) throws Exception {
    AbstractButton playPause = (AbstractButton) model._view.getComponent("playPauseButton");
    onEdt(playPause::doClick);
    assertTrue(model._simulation.isPlaying());
    // Polls every 10 ms, giving up after 500 tries (about 5 s); if t falls short, the assertions
    // on t afterwards fail.
    for (int i=0; i<500 && model.t<time; i++) Thread.sleep(10);
    onEdt(playPause::doClick);
    assertFalse(model._simulation.isPlaying());
  }

  /**
   * Solves dV/dt = fm - V with V(0) = 0.5, where fm = 1/(1+e^4) ≈ 0.01799. For example, t = 1
   * gives 0.01799 + 0.48201·0.36788 ≈ 0.1953.
   */
  static double expectedV(double t) {
    double fm = 1/(1+Math.exp(4));
    return fm+(0.5-fm)*Math.exp(-t);
  }

  @Test
  void mainOpensTheWindowWithItsElements() throws Exception {
    WilsonCowanDelay.main(new String[0]);
    Frame window = null;
    for (Frame frame : Frame.getFrames()) {
      // If several visible frames carry this title, the last one found is kept.
      if (frame.isVisible() && "Wilson-Cowan Model for Network Dynamics".equals(frame.getTitle())) window = frame;
    }
    assertNotNull(window);
    assertEquals(660,window.getWidth());
    assertEquals(615,window.getHeight());
    List<String> titles = new ArrayList<String>();
    // find lists the top chart first and the bottom chart second.
    for (ChartPanel plot : find(window,ChartPanel.class,new ArrayList<ChartPanel>())) titles.add(plot.getChart().getTitle().getText());
    assertEquals(List.of("Percentage of Active Excitatory and Inhibitory Neurons","Percentage of Active Neurons"),titles);
    List<String> texts = new ArrayList<String>();
    // Each entry is the field's text and its tooltip, joined by a space; -1 shows as "-1" under
    // the "0.###" pattern.
    for (JTextField field : find(window,JTextField.class,new ArrayList<JTextField>())) texts.add(field.getText()+" "+field.getToolTipText());
    assertEquals(List.of("-1 The excitatory-excitatory weight.","-1 The inhibitory-excitatory weight.",
        "1 The excitatory-inhibitory weight.","-1 The inhibitory-inhibitory weight."),texts);
    for (AbstractButton button : find(window,AbstractButton.class,new ArrayList<AbstractButton>())) assertNotNull(button.getIcon());
  }

  @Test
  void playAndPauseIntegrateTheDelayEquations() throws Exception {
    model = new WilsonCowanDelay(new String[0]);
    playUntil(0.5);
    double t = model.t;
    // Keeping t below 1 stays inside the span the closed forms below hold for.
    assertTrue(t>=0.5 && t<1,"t = "+t);
    // Until t = 1 every delayed term comes from the initial condition U = 0.5, V = 0.7
    assertEquals(0.7*Math.exp(-t),model.U,1e-6);
    assertEquals(expectedV(t),model.V,1e-6);
    assertEquals(0.7*Math.exp(-0.25),model.U(0.25),1e-6); // read from the solver's memory
    // While paused, t must not move.
    Thread.sleep(200);
    assertEquals(t,model.t);
    ChartPanel plot = (ChartPanel) model._view.getComponent("wilsoncowanPanel");
    // Expects one point per update, plus the first point from initialization, with t advancing
    // 0.05 per update: t = 0.5 gives 11 points.
    assertEquals(Math.round(t/0.05)+1,plot.getChart().getXYPlot().getDataset().getItemCount(0));
  }

  @Test
  void resetStartsAgainPaused() throws Exception {
    model = new WilsonCowanDelay(new String[0]);
    // Reset must bring a back to -1, as asserted below.
    model.a = 3;
    playUntil(0.2);
    AbstractButton playPause = (AbstractButton) model._view.getComponent("playPauseButton");
    // Starts playing again, so the reset that follows happens while running and must still end
    // paused.
    onEdt(playPause::doClick);
    onEdt(((AbstractButton) model._view.getComponent("resetButton"))::doClick);
    assertFalse(model._simulation.isPlaying());
    assertEquals(0,model.t);
    assertEquals(0.7,model.U);
    assertEquals(-1,model.a);
    ChartPanel plot = (ChartPanel) model._view.getComponent("networkPanel");
    // After reset only the point from re-initialization remains.
    assertEquals(1,plot.getChart().getXYPlot().getDataset().getItemCount(0));
    playUntil(0.5); // the past before the new start is the initial condition again
    assertEquals(expectedV(model.t),model.V,1e-6);
  }

  @Test
  void fieldsSetTheModelAndRefuseText() throws Exception {
    model = new WilsonCowanDelay(new String[0]);
    JTextField aField = (JTextField) model._view.getComponent("aField");
    // postActionEvent fires the action listeners as Enter would, without the key listener.
    onEdt(() -> { aField.setText("0.5"); aField.postActionEvent(); });
    assertEquals(0.5,model.a);
    assertEquals("0.5",aField.getText());
    // Text that is not a number leaves a at 0.5 and puts "0.5" back in the field.
    onEdt(() -> { aField.setText("half"); aField.postActionEvent(); });
    assertEquals(0.5,model.a);
    assertEquals("0.5",aField.getText());
    // Because the field is not marked as edited, the updates during play rewrite it with the new
    // value.
    model.a = 2;
    playUntil(0.1);
    assertEquals("2",aField.getText());
  }

  @Test
  void anotherLocaleGetsTheDefaultDescriptionPage() throws Exception {
    // Runs the common set-up first, before any page is looked up.
    WilsonCowanDelay._common_initialization(new String[0]);
    // No page exists for "es", so the default-locale page is expected.
    HtmlPageInfo page = WilsonCowanDelay._getHtmlPageClassInfo("Wilson-Cowan Model",LocaleItem.getLocaleItem("es"));
    assertTrue(page.getLocaleItem().isDefaultItem());
    String html = new String(ResourceLoader.getResource(page.getPath()).openStream().readAllBytes());
    assertTrue(html.contains("WilsonCowanEq.png"));
    assertNotNull(ResourceLoader.getResource("/users/dav/thomson/WilsonCowanDelay/WilsonCowanEq.png"));
    // A tab name that does not exist gives null.
    assertNull(WilsonCowanDelay._getHtmlPageClassInfo("No such tab",LocaleItem.getLocaleItem("_default_")));
  }

  @Test
  @SuppressWarnings({ "deprecation", "removal" })
  void appletHoldsTheSimulationAndStopEndsIt() throws Exception {
    WilsonCowanDelayApplet applet = new WilsonCowanDelayApplet() {
      @Override
      public void stop() {
        super.stop();
        // Saves the applet's protected _model so the assertions below, and closeWindows, can reach
        // it.
        model = (WilsonCowanDelay) _model;
      }
    };
    applet.setStub(new AppletStub() {
      public boolean isActive() { return true; }
      public URL getDocumentBase() { return null; }
      public URL getCodeBase() { return getClass().getResource("/"); }
      // Only "locale" has a value, "xx", and the code base is the class path root.
      public String getParameter(String name) { return name.equals("locale") ? "xx" : null; }
      public AppletContext getAppletContext() { return null; }
      public void appletResize(int width,int height) { }
    });
    // Gives the applet a JFrame ancestor before init.
    new JFrame().add(applet);
    applet.init();
    assertEquals(2,find(applet,ChartPanel.class,new ArrayList<ChartPanel>()).size());
    applet.stop();
    // After stop, play must no longer start the simulation.
    assertNull(model.lastFire);
    model._play();
    assertFalse(model._simulation.isPlaying());
  }

  @Test
  void modelPaneGoesIntoTheCallersFrame() throws Exception {
    JFrame frame = new JFrame();
    JComponent pane = WilsonCowanDelay.getModelPane(new String[0],frame);
    frame.add(pane);
    assertEquals(2,find(pane,ChartPanel.class,new ArrayList<ChartPanel>()).size());
    // The pane goes into the caller's frame, so no window with the main title may be visible.
    for (Frame other : Frame.getFrames()) assertFalse(other.isVisible() && "Wilson-Cowan Model for Network Dynamics".equals(other.getTitle()));
  }

  @Test
  void randomNetworkSwitchedOffKeepsTheAverages() throws Exception {
    model = new WilsonCowanDelay(new String[0]);
    // With the "Random Network" page off, avgE and avgI must stay at 0 while time advances.
    model._setPageEnabled("Random Network",false);
    playUntil(0.5);
    assertTrue(model.t>=0.5);
    assertEquals(0,model.avgE);
    assertEquals(0,model.avgI);
  }

  @Test
  void chosenSolverIntegratesAndUnknownNamesKeepIt() throws Exception {
    model = new WilsonCowanDelay(new String[0]);
    String equations = "Wilson-Cowan Equations";
    // "RungeKutta" resolves to the RK4 class, and an unknown name returns null.
    assertEquals("org.opensourcephysics.numerics.dde_solvers.rk.RK4",model._setSolverClass(equations,"RungeKutta"));
    assertNull(model._setSolverClass(equations,"no such solver"));
    model._setSolverClass(equations,"Radau5");
    // Asking for "Radau5" must leave RK4 in place.
    assertTrue(model._getEventSolver(equations).getSolver() instanceof RK4);
    playUntil(0.5);
    assertEquals(0.7*Math.exp(-model.t),model.U,1e-6);
    assertEquals(expectedV(model.t),model.V,1e-6);
  }
}
