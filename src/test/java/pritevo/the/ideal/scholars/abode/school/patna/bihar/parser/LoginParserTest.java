/*
 * Checks that LoginParser.doInBackground returns false for "[]", an answer with no students.
 */
package pritevo.the.ideal.scholars.abode.school.patna.bihar.parser;

import static org.junit.Assert.assertFalse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LoginParserTest {

    @Test
    public void anEmptyAnswerIsAnErrorAndNoStudentList() {
        assertFalse(new LoginParser(RuntimeEnvironment.getApplication()).doInBackground("[]"));
    }
}
