package com.e.a.task;

class RetryTask implements Runnable
{
  final AgentController controller;

  RetryTask(AgentController controller)
  {
    this.controller = controller;
  }

  @Override
  public void run() {
    // Retries resend metaType, exactly as InitTask does, not operateType.
    this.controller.process(this.controller.metaType);
  }
}
