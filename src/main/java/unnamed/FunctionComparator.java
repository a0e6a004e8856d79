/*
 * Wraps a two-argument Kotlin function as a Comparator: each comparison hands the stored function
 * and both objects to ComparatorUtils.invokeCompare and returns its int.
 */
package unnamed;

import java.util.Comparator;

import kotlin.jvm.functions.Function2;

class FunctionComparator implements Comparator {
       private final Function2 compareFunction;

       public FunctionComparator(Function2 compareFunction) {
           this.compareFunction = compareFunction;
       }

       @Override
       public int compare(Object o1, Object o2) {
           return ComparatorUtils.invokeCompare(compareFunction, o1, o2);
       }
   }
