/*
 * Tests ReadXMLPropertiesX on a small document written to a temporary folder. The constructors are
 * tried with a full path, and with a folder plus an object or a name, with or without a trailing
 * slash and .xml. Then the lookups of SQL text, field and map entries, plain values and attributes
 * below the root are checked.
 */
package fe.xml;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Map;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ReadXMLPropertiesXTest {
    /**
     * Under Consulta, the field, map and otro elements each carry a label and a value, so each
     * getter shows that it picks only its own element name.
     */
    private static final String XML = "<raiz><Consulta><sql>SELECT 1</sql>"
        + "<field label=\"A\" value=\"COL_A\"/><map label=\"m\" value=\"COL_M\"/><otro label=\"o\" value=\"COL_O\"/>"
        + "</Consulta><dato tipo=\"texto\">valor</dato></raiz>";

    @TempDir
    Path dir;

    private String write() throws Exception {
        return Files.writeString(dir.resolve("ReadXMLPropertiesXTest.xml"), XML).toString();
    }

    @Test
    void constructorsFindTheirFiles() throws Exception {
        String file = write();
        String folder = dir.toString();
        assertEquals("valor", new ReadXMLPropertiesX(file).getValue("dato"));
        // Passing this with a folder finds the file named after the test class,
        // ReadXMLPropertiesXTest.xml.
        assertEquals("valor", new ReadXMLPropertiesX(this, folder).getValue("dato"));
        assertEquals("valor", new ReadXMLPropertiesX(this, folder + "/").getValue("dato"));
        assertEquals("valor", new ReadXMLPropertiesX("ReadXMLPropertiesXTest", folder).getValue("dato"));
        assertEquals("valor", new ReadXMLPropertiesX("ReadXMLPropertiesXTest.xml", folder + "/").getValue("dato"));
    }

    @Test
    void readsPathsBelowTheRoot() throws Exception {
        ReadXMLPropertiesX xml = new ReadXMLPropertiesX(write());
        assertEquals("SELECT 1", xml.getSqlValue("/Consulta/"));
        assertEquals(Map.of("A", "COL_A"), xml.getFieldsMap());
        assertEquals(Map.of("m", "COL_M"), xml.getValuesMap());
        assertEquals("valor", xml.getValue("dato"));
        assertEquals("texto", xml.getAttributeValue("dato", "tipo"));
        assertEquals(Map.of("o", "COL_O"), xml.getValuesMap("Consulta", "otro"));
        // Paths are taken below the root element, so naming raiz itself finds nothing and gives
        // null, as does a missing element.
        assertNull(xml.getValue("raiz/dato"));
        assertNull(xml.getSqlValue("/Falta"));
    }
}
