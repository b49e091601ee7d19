/*
 * Runs JavaCompute nodes by reading a sample message from the samples directory, optionally
 * rewriting its text, and passing it to FlowRunner.run. FlowRunner.run returns a terminal line
 * followed by the printed tree. route keeps only that first line, to check which terminal the
 * validation node chose, while the other tests also look inside the printed tree.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import org.junit.Test;

public class NodesTest {

    // Runs the node on a shipped sample message, after replacing pairs of old and new text in it.
    private static String run(String node, String sample, String... replacements) throws Exception {
        String xml = new String(Files.readAllBytes(Paths.get("samples", sample)), StandardCharsets.UTF_8);
        // Replacements come in old/new pairs applied in order, each to every occurrence, so a
        // later pair sees the text left by earlier ones; an odd count fails on the missing new
        // text.
        for (int i = 0; i < replacements.length; i += 2) {
            xml = xml.replace(replacements[i], replacements[i + 1]);
        }
        return FlowRunner.run(node, new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8)));
    }

    private static String route(String... replacements) throws Exception {
        String output = run("VALIDATION_JavaCompute", "validation.xml", replacements);
        // FlowRunner lists terminals in the order out, alternate, failure, so this is the first
        // one that got a message; if none did, indexOf gives -1 and substring throws.
        return output.substring(0, output.indexOf('\n'));
    }

    @Test
    public void validationRoutesAllowedCodesToOut() throws Exception {
        assertEquals("terminal: out", route());
        assertEquals("terminal: out", route("RequestRPGCall", "Inquiry"));
        assertEquals("terminal: out", route("RequestRPGCall", "Inquiry", ">1001<", ">2500<"));
    }

    @Test
    public void validationRoutesOtherCodesToAlternate() throws Exception {
        assertEquals("terminal: alternate", route("1001,", "001,"));
        assertEquals("terminal: alternate", route("RequestRPGCall", "Inquiry", ">1001<", ">3000<"));
        assertEquals("terminal: alternate", route("RequestRPGCall", "Inquiry", ">1001<", ">abc<"));
    }

    @Test
    public void validationRoutesInvalidHeaderToFailure() throws Exception {
        assertEquals("terminal: failure", route("127.0.0.1", "127.0.0.2"));
    }

    @Test
    public void setBodyBuildsBodyFromOriginalPairs() throws Exception {
        String output = run("WS_GENERIC_MBASE_JAVA_SET_BODY_REQ", "set-body.xml");
        assertTrue(output.startsWith("terminal: out\n"));
        // The slice starts at "<body>" and stops before "</body>", so the checks below only match
        // text inside body.
        String body = output.substring(output.indexOf("<body>"), output.indexOf("</body>"));
        assertTrue(body.contains("<accountNo>12345</accountNo>"));
        assertTrue(body.contains("<currency>USD</currency>"));
        assertTrue(body.contains("<dspTransactionCode>2001</dspTransactionCode>"));
    }

    @Test
    public void rpgInStampsTimestamp() throws Exception {
        assertStampsTimestamp("WS_GENERIC_RPG_IN");
    }

    @Test
    public void rpgSetTimestampStampsTimestamp() throws Exception {
        assertStampsTimestamp("WS_GENERIC_RPG_SET_TIMESTAMP");
    }

    // Data without a timestamp gets one; a timestamp that is data's last child gets the current time.
    private static void assertStampsTimestamp(String node) throws Exception {
        // The empty entry leaves the sample as is; the other puts <timestamp>0</timestamp> just
        // before </data>, making it data's last child.
        for (String timestamp : new String[] {"", "<timestamp>0</timestamp>"}) {
            long before = System.currentTimeMillis();
            String output = run(node, "timestamp.xml", "</data>", timestamp + "</data>");
            // (?s) lets .* span lines, and the greedy leading .* makes the capture come from the
            // last timestamp; with no timestamp the whole output is left and parseLong throws.
            long stamp = Long.parseLong(output.replaceAll("(?s).*<timestamp>(\\d*)</timestamp>.*", "$1"));
            assertTrue(output.startsWith("terminal: out\n"));
            // before is read ahead of the run, so a stamp set during evaluate must lie between it
            // and the time read here.
            assertTrue(before <= stamp && stamp <= System.currentTimeMillis());
            // Equal first and last positions mean there is only one timestamp tag, so the 0 was
            // overwritten rather than a second tag added.
            assertEquals(output.indexOf("<timestamp>"), output.lastIndexOf("<timestamp>"));
        }
    }
}
