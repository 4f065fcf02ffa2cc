/* Script of the screen that loads this file; the screen works without it. */
