package unnamed

/**
 * A function-like type with nine parameter types and the result type [R].
 */
interface NineParamFunction<P1, P2, P3, P4, P5, P6, P7, P8, P9, R> : ns4<R>
