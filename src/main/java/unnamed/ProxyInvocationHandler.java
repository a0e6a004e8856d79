/*
 * Serves as the handler of a dynamic proxy, holding the proxied type, a handler map, two delegate
 * holders and a list of interceptors, all final and set only in the constructor. invoke adds no
 * logic of its own and returns whatever ProxyDispatcher.dispatch returns for that state plus the
 * proxy, method and arguments.
 */
package unnamed;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.util.List;
import java.util.Map;

class ProxyInvocationHandler implements InvocationHandler {
    public ProxyInvocationHandler(Class proxiedType, Map handlers, qi6 firstDelegate,
      qi6 secondDelegate, List list) {
        this.proxiedType=proxiedType;
        this.handlers=handlers;
        this.firstDelegate=firstDelegate;
        this.secondDelegate=secondDelegate;
        this.interceptors=list;
    }
    private final Class proxiedType;
    private final Map handlers;
    private final qi6 firstDelegate;
    private final qi6 secondDelegate;
    private final List interceptors;

    // Every call on the proxy is forwarded together with the captured state.
    @Override
    public Object invoke(Object obj, Method method, Object[] objArr) {
        return ProxyDispatcher.dispatch(this.proxiedType, this.handlers, this.firstDelegate, this.secondDelegate, this.interceptors, obj, method, objArr);
    }
}
