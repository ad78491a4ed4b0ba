/*
 * Instruction payload: an id, a phone count and a list of parameter entries, each holding its
 * value as one string.
 */
package com.fennovel.hddparent.pages.entity;

import java.util.List;

public class InstructionBean {
    public int instructionId;
    public int phoneSize;
    public List<ParamListBean> paramList;

    public int getInstructionId() {
        return instructionId;
    }

    public int getPhoneSize() {
        return phoneSize;
    }

    public List<ParamListBean> getParamList() {
        return paramList;
    }

    public static class ParamListBean {
        public String paramVals;

        public String getParamVals() {
            return paramVals;
        }

        /**
         * The only setter in this file, so a caller can change a parameter value in place inside
         * the list.
         */
        public void setParamVals(String paramVals) {
            this.paramVals = paramVals;
        }
    }
}
