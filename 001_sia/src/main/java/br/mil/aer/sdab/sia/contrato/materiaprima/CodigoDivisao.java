/*
 * Division codes relevant to raw material, each tied to the client system it sends to: AB1 maps to
 * PROVISAO and AB3 to SIFARE. The boolean checks let callers branch on a code without comparing
 * constants, and porDestino reverses the mapping.
 */
package br.mil.aer.sdab.sia.contrato.materiaprima;

import br.mil.aer.sdab.sia.objetoaquisicao.SistemaClienteEnum;

public enum CodigoDivisao {
    AB1 {
        @Override
        public boolean isAB1() {
            return true;
        }
        @Override
        public boolean isAB3() {
            return false;
        }
        public SistemaClienteEnum getDestino() {
            return SistemaClienteEnum.PROVISAO;
        }
    },

    AB3 {
        @Override
        public boolean isAB1() {
            return false;
        }
        @Override
        public boolean isAB3() {
            return true;
        }
        public SistemaClienteEnum getDestino() {
            return SistemaClienteEnum.SIFARE;
        }
    };

    public abstract boolean isAB1();

    public abstract boolean isAB3();

    public abstract SistemaClienteEnum getDestino();
    
    public static CodigoDivisao[] codigosPertinentesMateriaPrima(){
    	return new CodigoDivisao[]{AB1, AB3};
    }
    
    /**
     * Scans values() in order and returns null when no code has that destination, including for a
     * null argument, since getDestino never returns null.
     */
    public static CodigoDivisao porDestino(SistemaClienteEnum destino){
    	for(CodigoDivisao codigo : values()){
    		if (codigo.getDestino() == destino){
    			return codigo;
    		}
    	}
    	return null;
    }
}
