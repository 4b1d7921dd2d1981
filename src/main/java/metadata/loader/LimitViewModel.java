// Stand-in for the reflection library's member deserializer: its context and the class context of a container.
package metadata.loader;

import components.Environment;
import declarations.ContainerDescriptor;

public class LimitViewModel {
    public Environment environment;

    /** The class context of the container; none here, so the loads give empty lists. */
    public ClassContext contextFor(ContainerDescriptor container) {
        return null;
    }
}
