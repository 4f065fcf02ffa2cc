/* Number formatting helpers (pt_BR). */
