/*
 * Holds a private static default DAO name and a date-time pattern string.
 */
package com.ralnelix.ComicsCreatorStudioBlackAndWhiteEdition.dao;

public class DaoDefaults {
    static private String daoName = "DAOGenerico";
    private String dateFormat = "dd-MM-yyyy HH:mm:ss";
}
