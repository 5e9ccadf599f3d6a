/*
 * Tests FormValidator under Robolectric with one plain view and one email view. Blank views are
 * reported before a malformed address, and a bad address gives IncorrectEmail. A valid form, or
 * one whose views were cleared, gives OK with a null message.
 */
package com.qualeno.kalker.Utils;

import static org.junit.Assert.assertEquals;

import android.widget.EditText;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FormValidatorTest {
    /**
     * JUnit 4 builds a new test instance for each test method, so each test gets a fresh validator
     * and the views added in setUp never pile up.
     */
    private final FormValidator validator = new FormValidator();
    private EditText name;
    private EditText email;

    @Before
    public void setUp() {
        ContextProvider.getInstance().setContext(RuntimeEnvironment.getApplication());
        name = new EditText(RuntimeEnvironment.getApplication());
        email = new EditText(RuntimeEnvironment.getApplication());
        validator.addView(name);
        validator.addEmailView(email);
    }

    private void assertResult(FormValidator.ValidationStatus status, String message) {
        FormValidator.ValidationResult result = validator.validate();
        assertEquals(status, result.getStatus());
        assertEquals(message, result.getMessage());
    }

    @Test
    public void emptyOrBlankViewsComeFirst() {
        email.setText("not an email");
        // Spaces alone count as empty, so EmptyViews wins even though the email is malformed at
        // the same time.
        name.setText("   ");
        assertResult(FormValidator.ValidationStatus.EmptyViews, "Wypełnij wszystkie pola");
        name.setText("Jan");
        // An empty email view with a filled name is also EmptyViews rather than IncorrectEmail.
        email.setText("");
        assertResult(FormValidator.ValidationStatus.EmptyViews, "Wypełnij wszystkie pola");
    }

    @Test
    public void emailViewNeedsAnAddress() {
        name.setText("Jan");
        email.setText("jan@");
        assertResult(FormValidator.ValidationStatus.IncorrectEmail, "Nieprawidłowy adres email");
        email.setText("jan@example.com");
        // The OK result carries a null message, not an empty string.
        assertResult(FormValidator.ValidationStatus.OK, null);
    }

    @Test
    public void clearedViewsAreNotChecked() {
        // With no views registered, validate has nothing to reject.
        validator.clearViews();
        assertResult(FormValidator.ValidationStatus.OK, null);
    }
}
