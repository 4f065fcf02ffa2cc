/* Scripts of the PAM screens (none needed yet). */
