/*
 * Declares a generic interface with twelve type parameters and a result type R, extending ns4<R>.
 */
package unnamed

interface rr4<P1, P2, P3, P4, P5, P6, P7, P8, P9, P10, P11, P12, R> : ns4<R>
