/* tabelasMateriasPrimas: no behaviour beyond the page scripts */
