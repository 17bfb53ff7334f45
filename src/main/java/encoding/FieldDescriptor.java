/*
 * Value type for a named field with extra properties keyed by class. Two descriptors are equal
 * when both name and property map are equal, and hashCode combines the same two parts, so it
 * matches equals.
 */
package encoding;

import strings.StringBuilders;

import java.util.Collections;
import java.util.Map;

public final class FieldDescriptor {

  public final String name;
  public final Map<Class<?>, Object> properties;

  public FieldDescriptor(String name, Map<Class<?>, Object> properties) {
    this.name = name;
    this.properties = properties;
  }

  /**
   * Returns a new field descriptor with no properties.
   */
  public static FieldDescriptor of(String name) {
    return new FieldDescriptor(name, Collections.emptyMap());
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if (!(o instanceof FieldDescriptor)) {
      return false;
    }
    FieldDescriptor that = (FieldDescriptor) o;
    return name.equals(that.name)
        && properties.equals(that.properties);
  }

  @Override
  public int hashCode() {
    return 31 * name.hashCode() + properties.hashCode();
  }

  @Override
  public String toString() {
    // Only the property values are printed, not their class keys, and an empty map prints as [].
    return StringBuilders.newBuilder("FieldDescriptor{")
        .append("name=").append(name).append(", ")
        .append("properties=").append(properties.values())
        .append("}")
        .toString();
  }
}
