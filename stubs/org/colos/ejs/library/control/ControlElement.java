// Stand-in for the EJS library's view element: a Swing component and the properties it takes.
package org.colos.ejs.library.control;

import java.awt.Component;
import java.util.function.BiConsumer;

public class ControlElement {
  private final Component component;
  private final BiConsumer<String,String> properties;

  public ControlElement(Component component,BiConsumer<String,String> properties) {
    this.component = component;
    this.properties = properties;
  }

  public ControlElement setProperty(String property,String value) {
    properties.accept(property,value);
    return this;
  }

  public Component getComponent() { return component; }
}
