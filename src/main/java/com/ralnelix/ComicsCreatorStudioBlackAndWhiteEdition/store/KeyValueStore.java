/*
 * Keeps a string-keyed map of objects, created empty with each instance.
 */
package com.ralnelix.ComicsCreatorStudioBlackAndWhiteEdition.store;

import java.util.HashMap;
import java.util.Map;

public class KeyValueStore {

    private final Map<String,Object> entries = new HashMap<>();


    public KeyValueStore()  {

    }


}
