package encoding;

import java.io.IOException;

/**
 * Takes named values while one object is being encoded. Every method returns a context, so calls
 * can be chained.
 */
public interface ValueEncoderContext {
  /**
   * Sets a property value on this mapping
   */
  ValueEncoderContext add(FieldDescriptor fieldDescriptor, Object value) throws IOException;

  /**
   * Sets a <code>long</code> property value on this mapping
   */
  ValueEncoderContext addLong(FieldDescriptor fieldDescriptor, long value) throws IOException;

  /**
   * Sets an <code>int</code> property value on this mapping
   */
  @Deprecated ValueEncoderContext addInt(String name, int value) throws IOException;

  /**
   * Sets a property value on this mapping
   */
  @Deprecated ValueEncoderContext addNamed(String name, Object value) throws IOException;
}
