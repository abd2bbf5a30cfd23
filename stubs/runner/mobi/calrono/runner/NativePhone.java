// The device's stand-in (see Runner): Phone with Robolectric's native graphics, so that "shot"
// draws real pixels. The pinned native runtime carries x86 libraries only, so Runner picks this
// class on x86 machines and Phone elsewhere.
package mobi.calrono.runner;

import org.robolectric.annotation.GraphicsMode;

@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class NativePhone extends Phone {
}
