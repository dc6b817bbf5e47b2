// Stand-in for the channel framework's ExNode: the step at which an error was reported.
package com.quicksdk.ex;

public enum ExNode {
    INIT, EXIT, LOGIN, LOGOUT, PAY
}
