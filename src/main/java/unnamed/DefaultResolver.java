package unnamed;

/**
 * The default implementation of the resolver that always returns
 * {@link Defaults#result}.
 */
public class DefaultResolver implements Resolver {

    /**
     * The type name is ignored, so every name, null included, gets the same result.
     */
    @Override
    public TypeResult resolve(String typeName) {
        return Defaults.result;
    }
}
