// Stand-in for the host program's database connection: an in-memory H2 database (the host's database is not rebuilt).
package ec.gob.sri.dimm.data.impl;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;

public class ConexionBD {

    public Connection obtenerConexion() {
        try {
            return DriverManager.getConnection("jdbc:h2:mem:");
        } catch (SQLException e) {
            throw new IllegalStateException(e);
        }
    }
}
