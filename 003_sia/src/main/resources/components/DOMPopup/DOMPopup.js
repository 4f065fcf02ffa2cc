/* Pop-up boxes of the pages. */
