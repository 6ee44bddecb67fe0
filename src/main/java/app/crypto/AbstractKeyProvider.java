package app.crypto;

import app.reflect2.ReflectionLookup;
import java.security.Provider;

abstract public class AbstractKeyProvider extends Provider {

    private static final boolean verifyOnRegister = false;

    public static int registrationCount = 0;

    protected AbstractKeyProvider(String name, double version, String info) {
        super(name, version, info);
    }

    protected void registerIfSupported(String name, String jreImplClass, boolean conditionSatisfied) {
        if (conditionSatisfied) {
            putEntry(name, jreImplClass);
        }
    }

    protected void register(String name, String jreImplClass) {
        boolean supported = isAvailable(jreImplClass);
        registerIfSupported(name, jreImplClass, supported);
    }

    protected void putEntry(String key, String implClsName) {
        put(key, implClsName);
    }

    protected static boolean isAvailable(String clsName) {
        try {
            Class cls = ReflectionLookup.findClass(clsName);
            if (cls == null) {
                return false;
            }
        } catch (Throwable x) {
            return false;
        }
        return true;
    }
}
