/*
 * Orders keys by plain String.compareTo, so RequestParamsBuilder signs parameters in key order.
 */
package com.normerex.sdk.utils;

import java.util.Comparator;

final class KeyComparator implements Comparator {
    	
        @Override
        public int compare(Object obj1, Object obj2) {
            return ((String) obj1).compareTo((String) obj2);
        }

  }
