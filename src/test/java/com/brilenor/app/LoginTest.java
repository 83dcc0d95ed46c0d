package com.brilenor.app;

import org.junit.Test;
import org.junit.runner.RunWith;

import static org.junit.Assert.assertEquals;

@RunWith(AppTestRunner.class)
public class LoginTest {

    @Test
    public void logsInToTheMainScreen() {
        Host.login("admin", "123456");
        assertEquals(3, Host.server().status(Host.SITE, "admin"));
    }
}
