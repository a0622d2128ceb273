/*
 * Holds a string-keyed map of objects and a DaoDefaults instance, both created with each
 * AppRegistry.
 */
package com.ralnelix.ComicsCreatorStudioBlackAndWhiteEdition.store;

import com.ralnelix.ComicsCreatorStudioBlackAndWhiteEdition.dao.DaoDefaults;

import java.util.HashMap;
import java.util.Map;

public class AppRegistry {

    private static final String TAG = AppRegistry.class.getSimpleName();

    private final Map<String,Object> values = new HashMap<>();
    private final DaoDefaults storage = new DaoDefaults();

}
