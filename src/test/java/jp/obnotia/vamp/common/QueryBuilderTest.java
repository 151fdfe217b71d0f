/*
 * Checks that QueryBuilder renders numbered values and named parameters both as a query string and
 * as text, and that an empty builder renders as an empty string.
 */
package jp.obnotia.vamp.common;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;
import java.util.HashSet;

import org.junit.Test;

public class QueryBuilderTest {

    @Test
    public void rendersNumberedAndNamedParameters() {
        QueryBuilder query = new QueryBuilder().addValue("a").addValue("b").addParam("user", "u1");

        // Compared as sets because the order of the parts is not asserted.
        assertEquals(new HashSet<>(Arrays.asList("param1=a", "param2=b", "user=u1")),
                new HashSet<>(Arrays.asList(query.toQueryString().split("&"))));
        assertEquals(new HashSet<>(Arrays.asList("{a}", "{b}", "{u1}")),
                new HashSet<>(Arrays.asList(query.toString().split(", "))));
        assertEquals("", new QueryBuilder().toQueryString());
        assertEquals("", new QueryBuilder().toString());
    }
}
