package users.dav.thomson.WilsonCowanDelay_pkg;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.jfree.chart.ChartPanel;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class WilsonCowanDelayTest {
  private WilsonCowanDelay model;

  @AfterEach
  void closeWindows() throws Exception {
    SwingUtilities.invokeAndWait(() -> { for (Frame frame : Frame.getFrames()) frame.dispose(); });
    if (model!=null) model._pause();
  }

  static void onEdt(Runnable action) throws Exception { SwingUtilities.invokeAndWait(action); }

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
    for (int i=0; i<500 && model.t<time; i++) Thread.sleep(10);
    onEdt(playPause::doClick);
    assertFalse(model._simulation.isPlaying());
  }

  static double expectedV(double t) {
    double fm = 1/(1+Math.exp(4));
    return fm+(0.5-fm)*Math.exp(-t);
  }

  @Test
  void mainOpensTheWindowWithItsElements() throws Exception {
    WilsonCowanDelay.main(new String[0]);
    Frame window = null;
    for (Frame frame : Frame.getFrames()) {
      if (frame.isVisible() && "Wilson-Cowan Model for Network Dynamics".equals(frame.getTitle())) window = frame;
    }
    assertNotNull(window);
    assertEquals(660,window.getWidth());
    assertEquals(615,window.getHeight());
    List<String> titles = new ArrayList<String>();
    for (ChartPanel plot : find(window,ChartPanel.class,new ArrayList<ChartPanel>())) titles.add(plot.getChart().getTitle().getText());
    assertEquals(List.of("Percentage of Active Excitatory and Inhibitory Neurons","Percentage of Active Neurons"),titles);
    List<String> texts = new ArrayList<String>();
    for (JTextField field : find(window,JTextField.class,new ArrayList<JTextField>())) texts.add(field.getText()+" "+field.getToolTipText());
    assertEquals(List.of("-1 The excitatory-excitatory weight.","-1 The inhibitory-excitatory weight.",
        "1 The excitatory-inhibitory weight.","-1 The inhibitory-inhibitory weight."),texts);
    for (AbstractButton button : find(window,AbstractButton.class,new ArrayList<AbstractButton>())) assertNotNull(button.getIcon());
  }
}
